/*
 * Shows one recycled file full-screen in one of three views and forwards taps to the hosting
 * context. onAttach builds a component that reads the file from the fragment arguments and injects
 * it along with an image loader. onCreateView inflates the binding. onViewCreated picks the video
 * thumbnail, the large-image view or the PhotoView, loads the file into it and wires tap handling.
 * Taps are reported through OnItemDragListener.onItemDrag when the host context implements it, and
 * the binding lives only from onCreateView to onDestroyView.
 */
package app.photos.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.piasy.biv.metadata.ImageInfoExtractor;
import com.github.piasy.biv.view.ImageShownCallback;

import app.account.RecycledFileEntity;
import app.activity2.FragmentExtensionsKt;
import app.activity2.ImageOptionsKt;
import app.activity2.ImageViewKt;
import app.activity2.ViewVisibilityKt;
import app.base.BaseFragment;
import h.b.d.c0.image.ImageAdapter;
import app.operation.OnItemDragListener;
import app.ui.binding.BigImageViewPagerItemBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.widget.BigImageView;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RecycledPhotoFragment extends BaseFragment {
    /**
     * Set in onAttach only when the context implements OnItemDragListener; otherwise it stays
     * null, and each tap handler checks for that.
     */
    public OnItemDragListener listener;

    public HashMap cachedViews;

    public static final Companion companion = new Companion();

    public BigImageViewPagerItemBinding binding;

    /**
     * Injected in onAttach from the "extra.FILE" argument. onViewCreated and isImageFile
     * dereference it without a null check, so injection must come first.
     */
    public RecycledFileEntity recycledFile;

    /**
     * Injected item-cache loader, used by the video-thumbnail and PhotoView branches. The
     * large-image branch loads from a file Uri instead.
     */
    public ImageAdapter<RecycledFileEntity> imageLoader;

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Each branch sets the visibility of all four views explicitly. A source-available file
        // always takes this branch, whatever its image type: the play icon is shown over a
        // thumbnail that imageLoader fills.
        if (recycledFile.isSourceAvailable()) {
            ImageView videoThumb = getBinding().videoPlayIcon;
            Intrinsics.checkNotNullExpressionValue(videoThumb, "binding.videoPlayIcon");
            ViewVisibilityKt.beVisible(videoThumb);
            videoThumb = getBinding().videoThumb;
            Intrinsics.checkNotNullExpressionValue(videoThumb, "binding.videoThumb");
            ViewVisibilityKt.beVisible(videoThumb);
            BigImageView ssiv = getBinding().ssiv;
            Intrinsics.checkNotNullExpressionValue(ssiv, "binding.ssiv");
            ViewVisibilityKt.beGone(ssiv);
            PhotoView photoView = getBinding().photoView;
            Intrinsics.checkNotNullExpressionValue(photoView, "binding.photoView");
            ViewVisibilityKt.beGone(photoView);

            ImageAdapter<RecycledFileEntity> loader = imageLoader;
            RecycledFileEntity data = recycledFile;
            ImageView imageTarget = getBinding().videoThumb;
            Intrinsics.checkNotNullExpressionValue(imageTarget, "binding.videoThumb");
            loader.load(data, imageTarget, ImageOptionsKt.imageOptions(this));
        } else if (isImageFile()) {
            ImageView videoThumb = getBinding().videoPlayIcon;
            Intrinsics.checkNotNullExpressionValue(videoThumb, "binding.videoPlayIcon");
            ViewVisibilityKt.beGone(videoThumb);
            videoThumb = getBinding().videoThumb;
            Intrinsics.checkNotNullExpressionValue(videoThumb, "binding.videoThumb");
            ViewVisibilityKt.beGone(videoThumb);
            BigImageView ssiv = getBinding().ssiv;
            Intrinsics.checkNotNullExpressionValue(ssiv, "binding.ssiv");
            ViewVisibilityKt.beVisible(ssiv);
            PhotoView photoView = getBinding().photoView;
            Intrinsics.checkNotNullExpressionValue(photoView, "binding.photoView");
            ViewVisibilityKt.beGone(photoView);

            ImageViewKt.setImage(ssiv, Uri.fromFile(new File(recycledFile.getTargetPath())));
        } else {
            ImageView videoThumb = getBinding().videoPlayIcon;
            Intrinsics.checkNotNullExpressionValue(videoThumb, "binding.videoPlayIcon");
            ViewVisibilityKt.beGone(videoThumb);
            videoThumb = getBinding().videoThumb;
            Intrinsics.checkNotNullExpressionValue(videoThumb, "binding.videoThumb");
            ViewVisibilityKt.beGone(videoThumb);
            BigImageView ssiv = getBinding().ssiv;
            Intrinsics.checkNotNullExpressionValue(ssiv, "binding.ssiv");
            ViewVisibilityKt.beGone(ssiv);
            PhotoView photoView = getBinding().photoView;
            Intrinsics.checkNotNullExpressionValue(photoView, "binding.photoView");
            ViewVisibilityKt.beVisible(photoView);

            ImageAdapter<RecycledFileEntity> loader = imageLoader;
            RecycledFileEntity data = recycledFile;
            ImageView imageTarget = getBinding().photoView;
            Intrinsics.checkNotNullExpressionValue(imageTarget, "binding.photoView");
            loader.load(data, imageTarget, ImageOptionsKt.imageOptions(this));
        }

        // Playback is not offered; tapping the play icon only shows a toast.
        getBinding().videoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                FragmentExtensionsKt.showToast$default(RecycledPhotoFragment.this, R.string.pp_local_recycle_bin_toast_not_support_play_video, 0, 2, null);
            }
        });

        // One detector is shared by the video thumbnail and the large-image view's child. A
        // confirmed single tap reports its coordinates against the fragment's root view and
        // consumes the event even when no listener is attached. A null event falls back to the
        // default handling.
        final GestureDetectorCompat detector = new GestureDetectorCompat(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                boolean handled;
                if (e != null) {
                    OnItemDragListener itemListener = listener;
                    if (itemListener != null) {
                        itemListener.onItemDrag(view, e.getX(), e.getY());
                    }

                    handled = true;
                } else {
                    handled = super.onSingleTapConfirmed(e);
                }

                return handled;
            }
        });
        // The thumbnail gets the detector through RecycledPhotoTouchListener, which returns the
        // detector's verdict as the touch result.
        getBinding().videoThumb.setOnTouchListener(new RecycledPhotoTouchListener(detector));

        // The touch listener goes on the large-image view's first child, which is looked up only
        // once the main image has been shown. If there is no child at that moment, no tap handling
        // is attached. Showing the thumbnail needs no action.
        getBinding().ssiv.setImageShownCallback(new ImageShownCallback() {
            @Override
            public void onMainImageShown() {
                View child = RecycledPhotoFragment.this.getBinding().ssiv.getChildAt(0);
                if (child != null) {
                    child.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View touchedView, MotionEvent event) {
                            return detector.onTouchEvent(event);
                        }
                    });
                }
            }

            @Override
            public void onThumbnailShown() {
            }
        });

        // PhotoView reports taps with its own view and coordinates, with no gesture detector in
        // between.
        getBinding().photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public final void onViewTap(View tappedView, float x, float y) {
                OnItemDragListener itemListener = listener;
                if (itemListener != null) {
                    itemListener.onItemDrag(tappedView, x, y);
                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates without attaching to the container; the fragment manager attaches the returned
        // root.
        this.binding = BigImageViewPagerItemBinding.inflate(inflater, container, false);
        BigImageViewPagerItemBinding inflated = this.binding;
        return inflated != null ? inflated.getRoot() : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView, getBinding throws, so callbacks that outlive the
        // view must not call it.
        this.binding = (BigImageViewPagerItemBinding)null;
        this.clearViewCache();
    }

    /**
     * Returns the live binding, or throws a NullPointerException outside the onCreateView to
     * onDestroyView window.
     */
    public final BigImageViewPagerItemBinding getBinding() {
        BigImageViewPagerItemBinding it = this.binding;
        if (it == null) {
            Intrinsics.throwNpe();
        }

        return it;
    }

    @Override
    public void clearViewCache() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }

    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Injection runs here so that recycledFile and imageLoader are set before onViewCreated
        // reads them. RecycledFileHolder reads the arguments immediately, so a fragment created
        // without an "extra.FILE" parcelable, as Companion.newInstance supplies, fails here.
        RecycledPhotoFragmentComponentImpl.RecycledPhotoFragmentComponentBuilder components = RecycledPhotoFragmentComponentImpl.builder();
        components.setAppComponent(this.getAppComponent());
        components.setFragmentModule(new RecycledFileHolder(this));
        components.build().injectFragment(this);
        // A host that does not implement OnItemDragListener still works, but taps are then not
        // reported anywhere.
        if (context instanceof OnItemDragListener) {
            this.listener = (OnItemDragListener)context;
        }

    }

    /**
     * Asks ImageInfoExtractor for the type of the file at the target path and treats only code 0
     * as an image. Any other code sends onViewCreated to the PhotoView branch.
     */
    public final boolean isImageFile() {
        String file = recycledFile.getTargetPath();
        int filetype = ImageInfoExtractor.getImageType(new File(file));
        boolean isImageFile = filetype == 0;
        return isImageFile;
    }

    public static final class Companion {
        /**
         * Packs the entity into a new fragment's arguments under "extra.FILE", the key
         * RecycledFileHolder reads back in onAttach. Arguments survive fragment re-creation,
         * unlike plain fields.
         */
        public final RecycledPhotoFragment newInstance(RecycledFileEntity recycledFile) {
            Intrinsics.checkNotNullParameter(recycledFile, "recycledFile");
            RecycledPhotoFragment fragment = new RecycledPhotoFragment();
            Bundle args = new Bundle();
            args.putParcelable("extra.FILE", recycledFile);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
