/*
 * Empty final holder class with no attribute fields declared.
 */
package com.eltatro.diandeows;

public final class AttrRes {
}
