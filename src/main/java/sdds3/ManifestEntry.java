/*
 * Holds the fields of one manifest entry behind plain getters and setters; EntryStore reads the
 * header, filename, name, sha, version and nonce from it when storing. enabled and complete start
 * as false until they are set.
 */
package sdds3;

public class ManifestEntry {
    private String filename;
    private int number;
    private String sha;
    private String name;
    private String version;
    private String nonce;
    private String header;
    private String manifestMd5;
    private boolean enabled=false;
    private boolean complete=false;

    public String getHeader() {
        return header;
    }

    public String getFilename() {
        return filename;
    }

    public String getName() {
        return name;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSha() {
        return sha;
    }

    public String getManifestMd5() {
        return manifestMd5;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSha(String sha) {
        this.sha = sha;
    }

    /**
     * Integer.getInteger looks up a Java system property with the given name and decodes it as an
     * int. When the property is absent or not a valid number, it returns null and number becomes
     * 0.
     */
    public void setNumberFromProperty(String property) {
        Integer value = Integer.getInteger(property);
        number = value != null ? value : 0;
    }

    public void setManifestMd5(String manifestMd5) {
        this.manifestMd5 = manifestMd5;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
