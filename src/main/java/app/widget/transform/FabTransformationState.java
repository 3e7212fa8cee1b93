package app.widget.transform;

/**
 * Declares no members. All behaviour comes from its superclass.
 */
public class FabTransformationState extends e.c.a.b.n.b {}
