package fennevio.apps.undelete.ui.items;

import d.c.b.p;
import d.c.b.r;
import d.e.c_2;
import d.e.h;

final class MmrReference
    extends p {
  /**
   * Property reference to FileObjectLoader's mmr, whose getter returns a MediaMetadataRetriever
   * per the signature in c().
   */
  public static final h PROPERTY = r.a(new MmrReference());

  MmrReference() {
  }

  @Override
  public c_2 a() {
    return r.a(FileObjectLoader.class);
  }

  @Override
  public String b() {
    return "mmr";
  }

  @Override
  public String c() {
    return "getMmr()Landroid/media/MediaMetadataRetriever;";
  }
}
