package app.listeners2;

import model.MediaEntry;

/**
 * Single-method callback handed the MediaEntry that changed; can be a lambda.
 */
public interface UpdateListener {
    void onUpdate(MediaEntry entry);
}
