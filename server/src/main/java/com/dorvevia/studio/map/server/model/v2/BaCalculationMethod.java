/*
 * Maps a business activity's numeric calculation method code to a named constant and back.
 */
package com.dorvevia.studio.map.server.model.v2;

public enum BaCalculationMethod {

  IMPACT(0),
  BEST(1),
  WORST(2),
  RATIO(3),
  ;

  private final int calculationMethodType;

  BaCalculationMethod(int calculationMethodType) {
    this.calculationMethodType = calculationMethodType;
  }

  /**
   * Linear search over the constants; 2 yields WORST, and an unknown code such as 7 yields null.
   */
  public static BaCalculationMethod fromStatus(int calculationMethodType) {
    for (BaCalculationMethod calculationMethod : BaCalculationMethod.values()) {
      if (calculationMethod.calculationMethodType == calculationMethodType) {
        return calculationMethod;
      }
    }
    return null;
  }

  public int getCalculationMethodType() {
    return calculationMethodType;
  }

}
