// Stand-in for the vendor's AB1568 MMI library listener (com.lorvevel.libmmi1568.LorvevelMmiListener1568), which no registry serves.
package com.lorvevel.libmmi1568;

/**
 * What LorvevelMmiMgr1568 reports to. The stand-in manager reaches no earbuds and reports nothing,
 * so no callbacks are declared.
 */
public interface LorvevelMmiListener1568 {
}
