package com.valrator.onesmartdiet.activity.analysis;

import android.app.Activity;

// TEMPORARY stand-in for the app's own activity.analysis.AnalysisRecordActivity and GuideRecordActivity, which stay in
// the compiler excludes until RecordAdapter and RecordItem join (the excludes also hide their files, hence this name).
// AnalysisActivity and GuideActivity name them as Intent targets, so they need the classes to compile.
// Delete this file when the two record screens leave the excludes.
class AnalysisRecordActivity extends Activity {
}

class GuideRecordActivity extends Activity {
}
