/*
 * Describes a transition by an id and its start and end images, with a flag telling whether it is
 * downloaded. It is a plain mutable holder: every field is public and also has a getter and
 * setter, with no checks on the values.
 */
package app.model;

import java.io.Serializable;

public class ImageTransition implements Serializable {

    public boolean isDownload;
    public int id;
    public String StartImg;
    public String EndImg;

    public String getEndImg() {
        return this.EndImg;
    }

    public int getId() {
        return this.id;
    }

    public String getStartImg() {
        return this.StartImg;
    }

    public boolean isDownload() {
        return this.isDownload;
    }

    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setEndImg(String endImg) {
        this.EndImg = endImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartImg(String startImg) {
        this.StartImg = startImg;
    }
}
