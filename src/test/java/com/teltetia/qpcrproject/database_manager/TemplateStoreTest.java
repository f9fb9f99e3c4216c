/*
 * Stores experiments through the five singleton managers, with every row keyed by the experiment
 * number. It then checks the queries the screens use: the newest template per type, the list of
 * run records, loading one experiment's rows from each table, and deleting them. Deleting one
 * experiment takes one call per manager and leaves other experiments intact. A separate test
 * checks that editing an object returned by a query does not change what a later query returns.
 */
package com.teltetia.qpcrproject.database_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Templates and run records stored through the managers on SQLite, read back and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TemplateStoreTest {
    /**
     * Both tests use this singleton for the properties table. The other managers are reached
     * through their own getInstance.
     */
    private final TemplatePropertiesManager templates = TemplatePropertiesManager.getInstance();

    /** Stores one experiment (all five tables) under no, as the wizard's save does. */
    private static void store(String no, int type, boolean isTemplate, String date) {
        TemplatePropertiesInfo info = new TemplatePropertiesInfo();
        info.setExperiment_no(no);
        info.setExperiment_name("name" + no);
        info.setExperiment_type(type);
        info.setDate(date);
        // qpcr_data_1 carries a marker string that the record query is checked against.
        info.setQpcr_data_1("00000A0B");
        // true marks a template and false marks a run record. The two are listed by different
        // queries.
        info.setIs_create_model(isTemplate);
        TemplatePropertiesManager.getInstance().insert(info);

        TargetSetUpInfo target = new TargetSetUpInfo();
        target.setExperiment_no(no);
        target.setTarget_name("Target1");
        // A value of 3 makes the loaded target recognisable.
        target.setTarget_genes(3);
        TargetSetUpManager.getInstance().insertList(Collections.singletonList(target));

        // The sample and the block get the same colour 0xFF00FF00. Only the block's colour is read
        // back.
        SampleSetUpInfo sample = new SampleSetUpInfo(null, true, 0xFF00FF00, no, "name" + no, "Sample1", "n", "00");
        SampleSetUpManager.getInstance().insertList(Collections.singletonList(sample));

        // The block holds the target list, which comes back through getTargetSetUpInfos.
        BlockSetUpInfo block = new BlockSetUpInfo(null, true, 0xFF00FF00, no, "name" + no, "Sample1", "",
                Collections.singletonList(target), "00");
        BlockSetUpManager.getInstance().insertList(Collections.singletonList(block));

        TemperatureStageInfo step = new TemperatureStageInfo();
        step.setStageType("PCR Stage");
        step.setTemperature_end(95.0);
        step.setTemperatureTime_seconds(15);
        // One stage of 40 cycles with a single step ending at 95.0 for 15 seconds.
        RunConditionChartInfo stage = new RunConditionChartInfo(null, no, "name" + no, 40, 2, "PCR Stage", "00",
                Collections.singletonList(step));
        RunConditionChartManager.getInstance().insertList(Collections.singletonList(stage));
    }

    @Test
    public void experimentsAreStoredQueriedAndDeleted() {
        // Three templates, two of type 2 and one of type 4, plus a type-2 run record dated after
        // all of them.
        store("20240101100000", 2, true, "2024-01-01 10:00:00");
        store("20240301100000", 2, true, "2024-03-01 10:00:00");
        store("20240201100000", 4, true, "2024-02-01 10:00:00");
        store("20240401100000", 2, false, "2024-04-01 10:00:00"); // a run record

        // load-template screen: one entry per type, the newest template of each
        List<TemplatePropertiesInfo> types = templates.query_by_experiment_type();
        // Two types give two entries. Type 2's entry is the later of its two templates, and the
        // run record is not considered even though it is newer.
        assertEquals(2, types.size());
        assertEquals("20240301100000", types.get(0).getExperiment_no());
        assertEquals(4, types.get(1).getExperiment_type());
        // The typed query with true returns all type-2 templates, not only the newest.
        assertEquals(2, templates.query_by_experiment_type(2, true).size());
        // open-record screen: only the run record
        List<TemplatePropertiesInfo> records = templates.queryAll_Not_Model();
        // Only the row stored with is_create_model false is listed.
        assertEquals(1, records.size());
        assertEquals("00000A0B", records.get(0).getQpcr_data_1());
        assertFalse(records.get(0).getIs_create_model());

        // loading one experiment by its number
        String no = "20240301100000";
        List<RunConditionChartInfo> stages = RunConditionChartManager.getInstance().query_by_experiment_no_list(no);
        assertEquals(1, stages.size());
        assertEquals(40, stages.get(0).getCycles());
        assertEquals(95.0, stages.get(0).getStageInfos().get(0).getTemperature_end(), 0);
        assertEquals(3, TargetSetUpManager.getInstance().query_by_experiment_no_list(no).get(0).getTarget_genes());
        SampleSetUpInfo sample = SampleSetUpManager.getInstance().query_by_experiment_no_list(no).get(0);
        assertEquals("Sample1", sample.getSample_name());
        assertTrue(sample.getSelected());
        BlockSetUpInfo block = BlockSetUpManager.getInstance().query_by_experiment_no_list(no).get(0);
        assertEquals(0xFF00FF00, block.getColor());
        assertEquals("Target1", block.getTargetSetUpInfos().get(0).getTarget_name());

        // deleting it, as the run-record screen does
        templates.deleteData(types.get(0));
        TargetSetUpManager.getInstance().deleteData_by_experiment_no(no);
        BlockSetUpManager.getInstance().deleteData_by_experiment_no(no);
        SampleSetUpManager.getInstance().deleteData_by_experiment_no(no);
        RunConditionChartManager.getInstance().deleteData_by_experiment_no(no);
        assertTrue(RunConditionChartManager.getInstance().query_by_experiment_no_list(no).isEmpty());
        assertTrue(BlockSetUpManager.getInstance().query_by_experiment_no_list(no).isEmpty());
        assertTrue(SampleSetUpManager.getInstance().query_by_experiment_no_list(no).isEmpty());
        assertTrue(TargetSetUpManager.getInstance().query_by_experiment_no_list(no).isEmpty());
        // Only the deleted template is gone: the other type-2 template and the first experiment's
        // block remain.
        assertEquals(1, templates.query_by_experiment_type(2, true).size());
        assertEquals(1, BlockSetUpManager.getInstance().query_by_experiment_no_list("20240101100000").size());
    }

    /** The wizard edits the loaded template in place; loading it again must not see that. */
    @Test
    public void loadingATemplateTwiceGivesTheStoredTemplate() {
        store("20240101100000", 2, true, "2024-01-01 10:00:00");
        // The returned object is changed in memory only, as the wizard does, and never written
        // back.
        TemplatePropertiesInfo loaded = templates.query_by_experiment_type(2, true).get(0);
        loaded.setExperiment_no("20240505050505");
        loaded.setIs_create_model(false);

        // Another query must still return the stored number and template flag despite the edits
        // above.
        TemplatePropertiesInfo again = templates.query_by_experiment_type().get(0);
        assertEquals("20240101100000", again.getExperiment_no());
        assertTrue(again.getIs_create_model());
    }
}
