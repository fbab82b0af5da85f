/*
 * Records where an image sits, as a folder index, a file index within that folder, and its path,
 * all three set by the constructor and exposed through getters.
 */
package app.model;

public class ImageLocation {

    public int fileIndex;

    public String filepath;
    public int folderIndex;

    public ImageLocation(int folderIndex, int fileIndex, String filepath) {
        this.folderIndex = folderIndex;
        this.fileIndex = fileIndex;
        this.filepath = filepath;
    }

    public int getFileIndex() {
        return this.fileIndex;
    }

    public String getFilepath() {
        return this.filepath;
    }

    public int getFolderIndex() {
        return this.folderIndex;
    }
}
