/*
 * Abstract base type that only joins one superclass and one interface, declaring no members of its
 * own.
 */
package app.handler;

import hb.e0_2;
import hb.f1_2;

public abstract class AbstractHandlerBase extends f1_2 implements e0_2 {
}
