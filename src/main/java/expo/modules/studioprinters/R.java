package expo.modules.studioprinters;

public final class R {

  private R() {}

}
