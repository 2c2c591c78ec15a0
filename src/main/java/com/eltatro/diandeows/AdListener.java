/*
 * Empty interface with no methods, available as a listener type.
 */
package com.eltatro.diandeows;

public interface AdListener {
}
