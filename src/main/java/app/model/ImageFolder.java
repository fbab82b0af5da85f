/*
 * Groups images under a folder name; the list is stored by reference, so changes made through
 * getImageData show up in this object.
 */
package app.model;

import java.util.ArrayList;

public class ImageFolder {

    public String folderName;
    public ArrayList<ImageItem> imageData;

    public String getFolderName() {
        return this.folderName;
    }

    public ArrayList<ImageItem> getImageData() {
        return this.imageData;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageData(ArrayList<ImageItem> imageData) {
        this.imageData = imageData;
    }
}
