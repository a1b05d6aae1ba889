package de.javasoft.plaf.synthetica;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * STAND-IN for the commercial Synthetica look and feel, which only the Windows branch of the
 * clock-in window sets: it is the plain Metal look and feel.
 */
public class SyntheticaBlackStarLookAndFeel extends MetalLookAndFeel {
}
