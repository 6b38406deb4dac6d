/*
 * Implements the recycled-photo presenter contract with every method empty; attach and showItems
 * still throw when given null, while detach and loadItems accept any call.
 */
package app.photos.ui;

import app.account.RecycledFileEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter that ignores every call.
 */
public final class NoOpGridListener implements RecycledPhotoPresenterView {

  public void attach(RecycledPhotoItemView view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
  }

  public void detach() {
  }

  public void showItems(List<RecycledFileEntity> items) {
    Intrinsics.checkParameterIsNotNull(items, "items");
  }

  public void loadItems(boolean forced) {
  }
}
