package delegate

import androidx.appcompat.app.AppCompatActivity

/** Holds the activity a screen helper works for. */
class ActivityDelegate(val activity: AppCompatActivity)
