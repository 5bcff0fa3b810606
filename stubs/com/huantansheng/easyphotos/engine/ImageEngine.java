// Replacement for EasyPhotos (com.huantansheng.easyphotos), which no registry serves: only the members this app calls.
package com.huantansheng.easyphotos.engine;

/**
 * The image loader an album is opened with. The system picker shows the images itself, so nothing
 * is asked of it here; the app's GlideEngine implements it.
 */
public interface ImageEngine {
}
