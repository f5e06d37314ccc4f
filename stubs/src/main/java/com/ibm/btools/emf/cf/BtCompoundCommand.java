// Stand-in for the host modelling program's compound command (com.ibm.btools.emf.cf.BtCompoundCommand):
// EMF's CompoundCommand, which can execute only when it has parts and every part can, and
// executes them in the order they were appended.
package com.ibm.btools.emf.cf;

import org.eclipse.emf.common.command.CompoundCommand;

/**
 * A command made of the commands appended to it.
 */
public class BtCompoundCommand extends CompoundCommand {
}
