/*
 * Drives the main screen into the Setup section and finds views on the pages that open, for the
 * tests in this package. openSetupItem clicks Setup, waits until a SetupFragment has a view, then
 * clicks one grid cell. fragment and row locate that page and a row in one of its lists. Both
 * throw AssertionError rather than return null, so a missing page or row fails the test at once.
 */
package com.teltetia.qpcrproject.fragment.setup;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.R;

/** Test helper: main menu → Setup → a grid entry, and finding rows of the setup pages' lists. */
final class SetupNav {
    private SetupNav() {
    }

    /** Clicks Setup on the main screen, then grid entry position (0 About … 3 Language). */
    static void openSetupItem(FragmentActivity main, int position) {
        click(main, R.id.main_image_btn_setup);
        // shown returns null until a SetupFragment's view exists, so the grid is read only after
        // that; 5000 is passed as the limit of the wait.
        AppDriver.idleUntil("setup grid", () -> shown(main, SetupFragment.class) != null, 5000);
        RecyclerView grid = fragment(main, SetupFragment.class).getView().findViewById(R.id.rv_diagnostic);
        // findViewHolderForAdapterPosition gives a holder only for a cell that is laid out, so
        // position must be a cell already on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ib_diagnostic).performClick();
        idle(500);
    }

    /**
     * Wraps shown and turns its null into a failed assertion, so callers can use the result
     * directly.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T f = shown(activity, type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName() + " shown");
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only once its view exists, which skips fragments that are added
            // but not yet created. The first match in the manager's list is returned.
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        return null;
    }

    /** The row of list whose TextView id shows text. */
    static View row(RecyclerView list, int id, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found. The
        // text must match the TextView's whole content exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + text);
    }
}
