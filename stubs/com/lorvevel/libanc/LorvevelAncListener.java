// Stand-in for the vendor's ANC library listener (com.lorvevel.libanc.LorvevelAncListener), which no registry serves.
package com.lorvevel.libanc;

/**
 * What LorvevelAncMgr reports to. The stand-in manager reaches no earbuds and reports nothing, so no
 * callbacks are declared.
 */
public interface LorvevelAncListener {
}
