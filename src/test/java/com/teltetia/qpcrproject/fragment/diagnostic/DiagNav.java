package com.teltetia.qpcrproject.fragment.diagnostic;

import static com.teltetia.qpcrproject.AppDriver.click;
import static com.teltetia.qpcrproject.AppDriver.idle;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltetia.qpcrproject.AppDriver;
import com.teltetia.qpcrproject.R;

import java.util.ArrayList;
import java.util.List;

/** Test helper: debug mode, the diagnostics grid, and the diagnostic commands the instrument received. */
final class DiagNav {
    private DiagNav() {
    }

    /** Ten quick taps on the clock (the first opens the window), then Diagnostic on the main screen. */
    static DiagnosticTestFragment openDiagnostics(FragmentActivity main) {
        View clock = main.findViewById(R.id.main_tv_time);
        for (int i = 0; i < 11; i++) {
            clock.performClick();
            idle(20);
        }
        click(main, R.id.main_image_btn_diagnostic_test);
        AppDriver.idleUntil("diagnostics grid", () -> shown(main, DiagnosticTestFragment.class) != null, 5000);
        idle(300);
        return shown(main, DiagnosticTestFragment.class);
    }

    /** Taps grid item position of the diagnostics grid. */
    static void tapItem(DiagnosticTestFragment grid, int position) {
        RecyclerView rv = grid.getView().findViewById(R.id.rv_diagnostic);
        rv.scrollToPosition(position);
        idle(100);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ib_diagnostic).performClick();
        idle(300);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return (T) f;
        }
        return null;
    }

    /** The PARAMETERs of the DIAGNOSTIC_TEST commands (type F0, order FE) among frames, in order. */
    static List<String> diagnosticCommands(List<String> frames) {
        List<String> out = new ArrayList<>();
        for (String f : frames) {
            if (f.length() > 40 && f.startsWith("F0", 6) && f.startsWith("FE", 14)) {
                out.add(f.substring(32, f.length() - 8));
            }
        }
        return out;
    }
}
