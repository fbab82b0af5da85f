/*
 * Holds one image's file path and a size kept as text; both stay null until set.
 */
package app.model;

public class ImageFile {

    public String filepath;

    public String filesize;

    public String getFilepath() {
        return this.filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}
