/*
 * Loads the image source rules from the PipPhotos API for an ItemsListView and keeps them in
 * imageSources, so a later refresh redraws from memory without another request. When nothing is
 * cached, refresh shows LOADING, runs the request on the io scheduler and handles the result on
 * the main thread. A response with data shows SUCCESS and the items, then stores them. A response
 * without data shows EMPTY and its message as a title, and a failure shows EMPTY and the error.
 * Each request is held in the CompositeDisposable, which detach clears.
 */
package app.gallery.parser;

import app.api.PipPhotosApi;
import app.base.MvpPresenter;
import app.base.MvpView;
import app.map.ApiClients;
import app.mediaselect.PageState;
import app.mediaselect.StatefulView;
import app.scheduling.SchedulerProvider;
import io.zalmedor.pipphotos.api.pipphotos.data.Response;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

import java.util.ArrayList;
import java.util.List;

public final class ParserPresenter extends MvpPresenter<ItemsListView> implements ItemsView {
   public final io.reactivex.disposables.CompositeDisposable disposable;
   /**
    * In-memory copy of the last response's data; while it is empty, refresh fetches again.
    */
   public final List<ImageSource> imageSources;
   public final PipPhotosApi pipPhotosApi;
   public final SchedulerProvider schedulerProvider;

   public ParserPresenter(SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
      super();
      this.schedulerProvider = schedulerProvider;
      this.disposable = disposable;
      // The API client comes from the shared ApiClients holder, not from the constructor.
      this.pipPhotosApi = ApiClients.getOrCreatePipPhotosApi();
      this.imageSources = new ArrayList<>();
   }

   public static final List access$getImageSources$p(ParserPresenter presenter) {
      return presenter.imageSources;
   }

   public static final ItemsListView access$getView(ParserPresenter presenter) {
      return presenter.getView();
   }

   @Override
   public void detach() {
      super.detach();
      // Clearing disposes pending requests, so a response arriving after detach does not reach the
      // callbacks.
      this.disposable.clear();
   }

   @Override
   public void refresh() {
      // Example: after a response with three rules, the next refresh shows those three at once. If
      // the server returned an empty list, the cache stays empty and the next refresh requests
      // again.
      if(!this.imageSources.isEmpty()) {
         ItemsListView itemsView = this.getView();
         if(itemsView != null) {
            itemsView.showItems(this.imageSources);
         }
      } else {
         StatefulView stateView = this.getView();
         if(stateView != null) {
            stateView.showState(PageState.LOADING);
         }

         io.reactivex.disposables.Disposable subscription = this.pipPhotosApi.getImageSourceRules().subscribeOn(this.schedulerProvider.io()).observeOn(this.schedulerProvider.mainThread()).subscribe(new io.reactivex.functions.Consumer<Response<List<ImageSource>>>() {
            @Override
            public final void accept(Response<List<ImageSource>> response) {
               // Cleared first so each response replaces the cache instead of adding to it.
               ParserPresenter.access$getImageSources$p(ParserPresenter.this).clear();
               List<ImageSource> data = response.getData();
               // Only null data selects the EMPTY state; an empty list still takes the SUCCESS
               // path.
               if(data != null) {
                  StatefulView successView = ParserPresenter.this.getView();
                  if(successView != null) {
                     successView.showState(PageState.SUCCESS);
                  }

                  ItemsListView itemsView = ParserPresenter.this.getView();
                  if(itemsView != null) {
                     itemsView.showItems(data);
                  }

                  // Stored after the view is updated, so the view is given the response's own list
                  // rather than the cache.
                  ParserPresenter.access$getImageSources$p(ParserPresenter.this).addAll(data);
               } else {
                  StatefulView emptyView = ParserPresenter.this.getView();
                  if(emptyView != null) {
                     emptyView.showState(PageState.EMPTY);
                  }

                  String message = response.getMsg();
                  if(message != null) {
                     ItemsListView itemsView = ParserPresenter.this.getView();
                     if(itemsView != null) {
                        itemsView.showTitle(message);
                     }
                  }
               }

            }
         }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
               StatefulView emptyView = ParserPresenter.this.getView();
               if(emptyView != null) {
                  emptyView.showState(PageState.EMPTY);
               }

               // Nothing is cached on failure, so the next refresh retries the request.
               MvpView errorView = ParserPresenter.this.getView();
               if(errorView != null) {
                  errorView.showUnknownError(throwable);
               }

            }
         });
         this.disposable.add(subscription);
      }

   }
}
