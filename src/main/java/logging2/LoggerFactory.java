package logging2;

/**
 * Logger factory for SCEP logging.
 */
public class LoggerFactory {

    /**
     * Factory method for acquiring a ScepLogger.
     *
     * @param clazz the requesting class; not used
     *
     * @return ScepLogger
     */
    public static ScepLogger getLogger(Class<?> clazz) {
        // The class argument never selects a different logger.
        return ScepLogger.getInstance(clazz);
    }
}
