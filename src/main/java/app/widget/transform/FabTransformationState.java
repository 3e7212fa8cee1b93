/*
 * Empty subclass of Material's CircularRevealEvaluator with no members of its own.
 */
package app.widget.transform;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class FabTransformationState extends CircularRevealWidget.CircularRevealEvaluator {}
