/*
 * Shows a dialog where the user picks one sort key and an ascending or descending order, then
 * returns the choice to the target fragment as a single sorting int. Companion.newInstance packs
 * the current sorting and the offered keys into the arguments bundle. onCreateDialog reads them
 * back, checks the matching radio buttons, hides keys that are not offered, and wires the positive
 * button to build the result. The four keys are the ints 1, 32, 2 and 4, mapped both ways to name,
 * path, date modified and size; the order is added as a flag on top.
 */
package app.sorting.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.account.FileFlags;
import app.activity2.DialogExtensionsKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.fragment.app.DialogFragment;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SortingDialogFragment extends DialogFragment {

    public static final Companion Companion = new Companion();

    /**
     * Every key the dialog knows. Any of these missing from the passed sortBys loses its button,
     * and a passed value not listed here gets no button at all.
     */
    public static final Integer[] sortByOptions =
            {1, 32, 2, 4};

    /**
     * clearViewCache skips this when it was never set.
     */
    public HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both arguments are expected from newInstance; getInt yields 0 when its key is absent.
        int currSorting = requireArguments().getInt("sorting.extra.CURR_SORTING");
        int[] sortBys = requireArguments().getIntArray("sorting.extra.SORT_BYS");
        // A missing key array ends in a NullPointerException instead of an empty dialog.
        if (sortBys == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(sortBys, "requireArguments().getIntArray(EXTRA_SORT_BYS)!!");
        View customView = View.inflate(requireContext(), R.layout.fragment_sorting_dialog, null);
        RadioGroup sortBysGroup = customView.findViewById(R.id.rg_sort_bys);
        RadioGroup ordersGroup = customView.findViewById(R.id.rg_sort_order);
        int checkedSortBy;
        // The checks run in the order hasBit1, hasBit20, hasBit2, hasBit4, so the earliest one
        // that passes picks the button. If none passes, the method throws.
        if (FileFlags.INSTANCE.hasBit1(currSorting)) {
            checkedSortBy = R.id.rb_sort_by_name;
        } else if (FileFlags.INSTANCE.hasBit20(currSorting)) {
            checkedSortBy = R.id.rb_sort_by_path;
        } else if (FileFlags.INSTANCE.hasBit2(currSorting)) {
            checkedSortBy = R.id.rb_sort_by_date_modified;
        } else if (FileFlags.INSTANCE.hasBit4(currSorting)) {
            checkedSortBy = R.id.rb_sort_by_size;
        } else {
            throw new IllegalStateException("Invalid sort by: " + currSorting);
        }
        sortBysGroup.check(checkedSortBy);
        // hasBit400 alone decides the order button; otherwise ascending is checked.
        ordersGroup.check(
                FileFlags.INSTANCE.hasBit400(currSorting)
                        ? R.id.rb_sort_desc
                        : R.id.rb_sort_asc);
        // Example: sortBys {1, 2} leaves 32 and 4 in hiddenSortBys, so the path and size buttons
        // are removed.
        Integer[] options = sortByOptions;
        ArrayList hiddenSortBys = new ArrayList();
        int index = 0;

        // Collect the options that are not offered for this list
        for (int length = options.length; index < length; ++index) {
            Number option = options[index];
            int value = option.intValue();
            if (!ArraysKt.contains(sortBys, value)) {
                hiddenSortBys.add(option);
            }
        }

        Iterator iterator = hiddenSortBys.iterator();

        while (iterator.hasNext()) {
            int option = ((Number) iterator.next()).intValue();
            int radioId;
            if (option == 1) {
                radioId = R.id.rb_sort_by_name;
            } else if (option == 32) {
                radioId = R.id.rb_sort_by_path;
            } else if (option == 2) {
                radioId = R.id.rb_sort_by_date_modified;
            } else {
                if (option != 4) {
                    throw new IllegalStateException("Invalid sort by: " + option);
                }

                radioId = R.id.rb_sort_by_size;
            }

            // GONE rather than disabled, so a hidden option also takes no space in the group.
            View disabledSortBy = customView.findViewById(radioId);
            Intrinsics.checkNotNullExpressionValue(disabledSortBy,
                    "customView.findViewById<RadioButton>(radioId)");
            ((RadioButton) disabledSortBy).setVisibility(View.GONE);
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(R.string.pp_sort_title);
        builder.setView(customView);
        // The result is computed at click time from the groups' current checks, not from
        // currSorting.
        builder.setPositiveButton(
                R.string.pp_common_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        Fragment targetFragment = SortingDialogFragment.this.getTargetFragment();
                        // With no target fragment the click sends nothing and the dialog simply
                        // closes.
                        if (targetFragment != null) {
                            int targetRequestCode = SortingDialogFragment.this.getTargetRequestCode();
                            Intent data = new Intent();
                            RadioGroup group = sortBysGroup;
                            Intrinsics.checkNotNullExpressionValue(group, "sortBysGroup");
                            int resultSorting;

                            // Reverses the mapping used in the hiding loop. A checked id outside
                            // the four sort buttons throws.
                            switch(group.getCheckedRadioButtonId()) {
                                case R.id.rb_sort_by_date_modified:
                                    resultSorting = 2;
                                    break;
                                case R.id.rb_sort_by_name:
                                    resultSorting = 1;
                                    break;
                                case R.id.rb_sort_by_path:
                                    resultSorting = 32;
                                    break;
                                case R.id.rb_sort_by_size:
                                    resultSorting = 4;
                                    break;
                                default:
                                    RadioGroup checkedSortBy = sortBysGroup;
                                    Intrinsics.checkNotNullExpressionValue(checkedSortBy, "sortBysGroup");
                                    throw new IllegalStateException("Invalid checked sort by id " + checkedSortBy.getCheckedRadioButtonId());
                            }

                            // Example: size with descending gives 4 | 0x400 = 0x404 (1028); size
                            // with ascending stays 4.
                            RadioGroup checkedOrderGroup = ordersGroup;
                            Intrinsics.checkNotNullExpressionValue(checkedOrderGroup, "ordersGroup");
                            // 0x400 marks descending order
                            data.putExtra("extra.CURR_SORTING",
                                    checkedOrderGroup.getCheckedRadioButtonId() == R.id.rb_sort_desc
                                            ? resultSorting | 0x400
                                            : resultSorting);
                            // Called directly with result code -1, which is Activity.RESULT_OK.
                            // The key is extra.CURR_SORTING, not the argument key
                            // sorting.extra.CURR_SORTING.
                            targetFragment.onActivityResult(targetRequestCode, -1, data);
                        }
                    }
                });

        DialogExtensionsKt.negativeButton(builder, R.string.pp_common_negative);
        AlertDialog dialog = builder.create();
        // Shown before tinting because AlertDialog.getButton returns null until the dialog has
        // been shown.
        dialog.show();
        // All three dialog buttons take the tint list from the app's theme helper.
        ColorStateList color = PhotosApp.Companion.getInstance().getThemeHelper().getTintStateList();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
        Intrinsics.checkNotNullExpressionValue(dialog, "MaterialAlertDialogBuild\u2026olor(color)\n            }");
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Static shortcut that delegates to Companion.newInstance.
     */
    public static SortingDialogFragment newInstance(int currSorting, Integer[] sortBys) {
        return Companion.newInstance(currSorting, sortBys);
    }

    public static final class Companion {
        /**
         * Unboxes each Integer into an int array because the bundle stores primitive ints. A null
         * element throws NullPointerException during unboxing, and a null array is rejected by the
         * parameter check.
         */
        public final SortingDialogFragment newInstance(int currSorting, Integer[] sortBys) {
            Intrinsics.checkNotNullParameter(sortBys, "sortBys");
            SortingDialogFragment fragment = new SortingDialogFragment();
            Bundle args = new Bundle();
            args.putInt("sorting.extra.CURR_SORTING", currSorting);
            int length = sortBys.length;
            int[] sortByValues = new int[length];

            for (int index = 0; index < length; ++index) {
                int sortBy = sortBys[index].intValue();
                sortByValues[index] = sortBy;
            }

            args.putIntArray("sorting.extra.SORT_BYS", sortByValues);
            fragment.setArguments(args);
            return fragment;
        }

        public Companion() {
        }
    }
}
