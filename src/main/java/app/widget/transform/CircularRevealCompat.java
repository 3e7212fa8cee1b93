package app.widget.transform;

/**
 * Declares no members. All behaviour comes from its superclass.
 */
public class CircularRevealCompat extends e.c.a.b.n.e.a {}
