package operations;

/**
 * The attachment operations that KeepassViewerActivity hands out (getAttachmentOperations/setAttachmentOperations).
 */
public interface AttachmentOperations {
}
