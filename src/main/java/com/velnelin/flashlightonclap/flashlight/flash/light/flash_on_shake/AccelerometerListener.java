/*
 * Callback contract for raw acceleration readings and for detected shakes with their force.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light.flash_on_shake;

public interface AccelerometerListener
{
	public void onAccelerationChanged(float x, float y, float z);

	public void onShake(float force);
}
