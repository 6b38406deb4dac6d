/*
 * Shows the parser screen with an optional HTML disclaimer and a menu that opens two dialogs: one
 * sends the user to rating, and one turns the parser feature off. On attach, the fragment is
 * handed to a freshly built injector. The host is also kept as listener when it implements
 * Listener. The persisted disclaimer flag decides whether the disclaimer and its close icon
 * appear, and tapping the icon writes that flag back as false. Confirming the close dialog writes
 * the parser flag as false, then calls the listener's onClose.
 */
package app.gallery.parser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.account.PropertiesRepository;
import app.activity2.ActivityExtensionsKt;
import app.activity2.DialogExtensionsKt;
import app.activity2.ViewVisibilityKt;
import app.base.BaseFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import java.util.HashMap;

public final class ParserDisclaimerFragment extends BaseFragment {
   /**
    * Per-instance view lookup map, emptied when the view is destroyed.
    */
   public HashMap _$_findViewCache;
   /**
    * Host activity as callback. It is set in onAttach only when the context implements Listener
    * and reset to null in onDetach. While it is null, confirming close only updates the
    * repository.
    */
   public ParserDisclaimerFragment.Listener listener;
   /**
    * Read in onViewCreated and in the close dialog, so it must be set by the time either runs.
    */
   public PropertiesRepository propertiesRepository;

   /**
    * Lets the close dialog's click handler read listener at click time, not when the dialog was
    * built.
    */
   public static final ParserDisclaimerFragment.Listener access$getListener$p(ParserDisclaimerFragment fragment) {
      return fragment.listener;
   }

   public final PropertiesRepository getPropertiesRepository() {
      return this.propertiesRepository;
   }

   /**
    * Uses a TextView as the dialog body rather than a plain message, so links in the HTML string
    * can be tapped through the movement method.
    */
   public final void showAddRuleDialog() {
      TextView messageView = new TextView(this.requireContext());
      messageView.setMovementMethod(LinkMovementMethod.getInstance());
      messageView.setText(androidx.core.text.HtmlCompat.fromHtml(this.getString(R.string.pp_parser_add_rule_message), 63));
      Context context = this.requireActivity();
      MaterialAlertDialogBuilder builder = (new MaterialAlertDialogBuilder(context)).setTitle(R.string.pp_parser_add_rule_title).setView(messageView).setPositiveButton(R.string.pp_parser_add_rule_positive, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            // getActivity may be null if the fragment was detached while the dialog was open;
            // rating is then skipped.
            androidx.fragment.app.FragmentActivity activity = ParserDisclaimerFragment.this.getActivity();
            if(activity != null) {
               ActivityExtensionsKt.rateUs(activity);
            }

         }
      });
      DialogExtensionsKt.negativeButton(builder, R.string.pp_common_negative);
      AlertDialog dialog = builder.create();
      dialog.show();
      // Tinting runs after show because the dialog's buttons are only available once it is shown.
      // The three calls cover the positive, negative and neutral buttons.
      ColorStateList colors = PhotosApp.Companion.getInstance().getThemeHelper().getTintStateList();
      dialog.getButton(-1).setTextColor(colors);
      dialog.getButton(-2).setTextColor(colors);
      dialog.getButton(-3).setTextColor(colors);
   }

   public final void showCloseDialog() {
      Context context = this.requireActivity();
      MaterialAlertDialogBuilder builder = (new MaterialAlertDialogBuilder(context)).setTitle(R.string.pp_parser_close_title).setMessage(R.string.pp_parser_close_message).setPositiveButton(R.string.pp_common_positive, new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialogInterface, int which) {
            // The parser flag is cleared first, then the host is told; with no listener, only the
            // flag changes.
            ParserDisclaimerFragment.this.getPropertiesRepository().setParser(false);
            ParserDisclaimerFragment.Listener closeListener = ParserDisclaimerFragment.access$getListener$p(ParserDisclaimerFragment.this);
            if(closeListener != null) {
               closeListener.onClose();
            }

         }
      });
      DialogExtensionsKt.negativeButton(builder, R.string.pp_common_negative);
      AlertDialog dialog = builder.create();
      dialog.show();
      ColorStateList colors = PhotosApp.Companion.getInstance().getThemeHelper().getTintStateList();
      dialog.getButton(-1).setTextColor(colors);
      dialog.getButton(-2).setTextColor(colors);
      dialog.getButton(-3).setTextColor(colors);
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this._$_findViewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The built injector receives this fragment right after super.onAttach, before any view
      // method reads propertiesRepository.
      TabsInjector.Builder builder = TabsInjector.builder();
      builder.setComponent(this.getAppComponent());
      builder.build().onAttachFragment(this);
      if(context instanceof ParserDisclaimerFragment.Listener) {
         this.listener = (ParserDisclaimerFragment.Listener)context;
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Needed so that onCreateOptionsMenu is called and the parser menu items appear.
      this.setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.fragment_parser_with_disclaimer, menu);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_parser_with_disclaimer, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Dropped so the fragment holds no reference to a host it has left; a close confirmed
      // afterwards skips onClose.
      this.listener = null;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handled items still fall through to super, and its result is returned instead of true.
      switch(item.getItemId()) {
      case R.id.menu_parser_add_rule:
         this.showAddRuleDialog();
         break;
      case R.id.menu_parser_close:
         this.showCloseDialog();
         break;
      default:
         break;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      TextView disclaimerView = (TextView)view.findViewById(R.id.tv_parser_disclaimer);
      ImageView closeView = (ImageView)view.findViewById(R.id.iv_parser_close_disclaimer);
      // Read on every view creation, so once the disclaimer is dismissed it stays hidden on later
      // visits.
      boolean disclaimer = this.propertiesRepository.isDisclaimer();
      disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
      disclaimerView.setText(androidx.core.text.HtmlCompat.fromHtml(this.getString(R.string.pp_parser_disclaimer), 63));
      // Both views follow the same flag: when it is false, neither the text nor its close icon
      // shows.
      ViewVisibilityKt.beVisibleIf(disclaimerView, disclaimer);
      ViewVisibilityKt.beVisibleIf(closeView, disclaimer);
      closeView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            // Persisting false before hiding makes the dismissal outlast recreation of the view.
            ParserDisclaimerFragment.this.getPropertiesRepository().setDisclaimer(false);
            ViewVisibilityKt.beGone(disclaimerView);
            ViewVisibilityKt.beGone(closeView);
         }
      });
   }

   /**
    * Implemented by the hosting activity to react when the user confirms turning the parser off.
    */
   public interface Listener {
      void onClose();
   }
}
