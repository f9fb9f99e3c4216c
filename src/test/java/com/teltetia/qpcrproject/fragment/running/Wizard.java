package com.teltetia.qpcrproject.fragment.running;

import static com.teltetia.qpcrproject.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.fragment.template.RunConditionsFragment;
import com.teltetia.qpcrproject.fragment.template.SampleSetup1Fragment;
import com.teltetia.qpcrproject.fragment.template.TemplatePropertiesFragment;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: drives the new-experiment wizard and the run screen by their views, as a user does. */
final class Wizard {
    private Wizard() {
    }

    /** The shown fragment of class type: the screen in main_frame or one of its pages. */
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        Fragment screen = a.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        if (type.isInstance(screen)) return type.cast(screen);
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The first view under root with this id that is a type (ids repeat between a screen and its rows). */
    static <T extends View> T find(View root, int id, Class<T> type) {
        if (root.getId() == id && type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), id, type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** View id of row position in the list. */
    static <T extends View> T row(RecyclerView list, int position, int id, Class<T> type) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return find(h.itemView, id, type);
    }

    static void click(View v) {
        v.performClick();
        idle(150);
    }

    static void type(EditText e, String text) {
        e.setText(text);
        idle(100);
    }

    static void select(Spinner s, int position) {
        s.setSelection(position);
        idle(150);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /** Stage row: its step list (chart strip or edit strip). */
    static RecyclerView steps(RecyclerView stages, int stage, int strip) {
        return row(stages, stage, strip, RecyclerView.class);
    }

    /** Adds a stage after stage `after` through StageChooseDialog (radio button kind). */
    static void addStage(RecyclerView stages, int after, int kind) {
        click(row(stages, after, R.id.ib_add, View.class));
        Dialog d = dialog();
        click(d.findViewById(kind));
        click(d.findViewById(R.id.btn_dialog_back));
        assertEquals(false, d.isShowing());
    }

    /** Types a step's end temperature. */
    static void temperature(RecyclerView stages, int stage, int step, String t) {
        type(row(steps(stages, stage, R.id.edittext_recycle), step, R.id.et_tem, EditText.class), t);
    }

    /** Picks a step's hold time (seconds) in TimeChooseDialog. */
    static void holdSeconds(RecyclerView stages, int stage, int step, int seconds) {
        click(row(steps(stages, stage, R.id.edittext_recycle), step, R.id.et_time, View.class));
        Dialog d = dialog();
        ((NumberPicker) d.findViewById(R.id.np_second)).setValue(seconds);
        click(d.findViewById(R.id.btn_dialog_back));
    }

    /** Switches a step's camera (reading) on or off. */
    static void camera(RecyclerView stages, int stage, int step) {
        click(row(steps(stages, stage, R.id.edittext_recycle), step, R.id.ib_open_or_not, View.class));
    }

    /** Clicks a cell of a well grid (0..23 = wells 1..24, 24 = ALL). */
    static void well(RecyclerView grid, int index) {
        click(row(grid, index, R.id.ib_diagnostic, View.class));
    }

    /** Picks a colour in ColorPickerDialog (the swatches carry their colour as tag). */
    static void pickColour(int colour) {
        View swatch = dialog().getWindow().getDecorView().findViewWithTag(colour);
        click(swatch);
    }

    /**
     * From the main screen: New, name, a PCR stage reading its one step (+ a melt stage up to
     * 95 °C), cycles, one target on well 1, Start.
     */
    static void quickRun(FragmentActivity a, String name, int cycles, boolean melt) {
        click(a.findViewById(R.id.main_image_new_btn));
        idle(300);
        View props = page(a, TemplatePropertiesFragment.class).getView();
        type(row(find(props, R.id.rv_properties, RecyclerView.class), 0, R.id.et_data, EditText.class), name);
        next(a);
        View cond = page(a, RunConditionsFragment.class).getView();
        RecyclerView stages = find(cond, R.id.recycler_view_hold_stage, RecyclerView.class);
        addStage(stages, 0, R.id.rb_pcr_stage);
        camera(stages, 1, 0);
        if (melt) {
            addStage(stages, 1, R.id.rb_melt_stage);
            temperature(stages, 2, 1, "95");
        }
        type(find(cond, R.id.et_time, EditText.class), String.valueOf(cycles));
        next(a);
        View s = page(a, SampleSetup1Fragment.class).getView();
        click(find(s, R.id.ib_add_target, View.class));
        click(find(s, R.id.ib_viewpager_right, View.class));
        well(find(s, R.id.rv_image_button, RecyclerView.class), 0);
        click(row(find(s, R.id.rv_targets, RecyclerView.class), 0, R.id.checkbox, View.class));
        next(a);
    }

    static void next(FragmentActivity a) {
        click(a.findViewById(R.id.btn_template_next));
        idle(300);
    }
}
