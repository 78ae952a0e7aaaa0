package com.valrator.onesmartdiet.activity.funs;

import android.app.Activity;

// TEMPORARY stand-in for the app's own activity.funs.FunActivity, which stays in the compiler excludes until
// EvaluationActivity compiles (the exclude also hides a FunActivity.java here, hence this file name).
// StepDistanceActivity starts it on back, so the walking screens need the class to compile.
// Delete this file when FunActivity leaves the excludes.
class FunActivity extends Activity {
}
