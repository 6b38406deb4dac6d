package app.gallery.parser;

import app.operation.OperationResultView;

import java.io.File;

/**
 * Result view over Page that can show the page count and show or save a file.
 */
public interface TabsPresenterView extends OperationResultView<Page> {
    void showPageCount(int count);
    void showFile(File file);
    void saveFile(File file);
}
