/*
 * Holds an Integer duration and renders it as text by repeated subtraction of the fixed unit sizes
 * below, largest first.
 */
package com.dorvevia.studio.map.client.status.model;

public class Duration {
	/**
	 * Unit sizes in the stored value's units, used from MO down to S. Each count is appended with
	 * its suffix.
	 */
	private static final int S = 60;
	private static final int MI = 3600;
	private static final int H = 216000;
	private static final int D = 5184000;
	private static final int MO = 155520000;

	private final Integer value;

	public Duration(final Integer duration) {
		this.value = duration;
	}

	public Integer getValue() {
		return this.value;
	}

       /**
     * @see Object#toString()
     */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		int minutes=0,secondes=0,heures=0,jours=0,mois=0;
		// Unboxing means value must be non-null. For example 3660 gives one MI and then one S, so
		// "1m 1s".
		int value=this.value.intValue();
		while(value>=MO){
			value-=MO;
			mois++;
		}
		while(value>=D){
			value-=D;
			jours++;
		}
		while(value>=H){
			value-=H;
			heures++;
		}
		while(value>=MI){
			value-=MI;
			minutes++;
		}
		while(value>=S){
			value-=S;
			secondes++;
		}
		// Zero counts are left out, and any remainder below S is dropped, so a value under 60
		// yields an empty string.
		if(mois>0){
			builder.append(mois).append("M ");
		}
		if(jours>0){
			builder.append(jours).append("d ");
		}
		if(heures>0){
			builder.append(heures).append("h ");
		}
		if(minutes>0){
			builder.append(minutes).append("m ");
		}
		if(secondes>0){
			builder.append(secondes).append("s");
		}
		return builder.toString();
	}
}
