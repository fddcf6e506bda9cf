// Stand-in for Matisse (com.zhihu.matisse.engine.impl.PicassoEngine), which no registry serves. It
// loads the thumbnails of Matisse's own grid; the stand-in uses the system picker, which draws its
// own, so it has nothing to load.
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}
