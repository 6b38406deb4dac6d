package app.gallery.parser;

import app.operation.OperationResultView;

import java.io.File;

/**
 * Result view over Page that can show a position and show or save a file.
 */
public interface TabsPresenterView extends OperationResultView<Page> {
    void showPage(int pos);
    void showFile(File file);
    void saveFile(File file);
}
