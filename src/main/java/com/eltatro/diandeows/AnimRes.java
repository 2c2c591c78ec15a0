package com.eltatro.diandeows;

/**
 * aapt resource ids kept as plain ints. Each value must equal the id aapt assigns, or the lookup
 * finds another resource.
 */
public final class AnimRes {
  // aapt resource value: 0x7f040000
  public static int dianjing_anim_enter = 0x7f040000;

  // aapt resource value: 0x7f040001
  public static int dianjing_anim_exit = 0x7f040001;
}
