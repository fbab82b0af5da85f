package app.model;

/**
 * One song of the server's music list (music.php). recordId is set but has no getter.
 */
public class OnlineSong {

    public String recordId;

    public String recordName;

    public String fileName;

    public String url;

    public String duration;

    public String getRecordName() {
        return this.recordName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
