package com.eltatro.diandeows;

/**
 * Empty final holder class with no color fields declared.
 */
public final class ColorRes {
}
