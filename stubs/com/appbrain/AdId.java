// Stand-in for the AppBrain ad service's ad placements, which are not served here.
package com.appbrain;

public enum AdId
{
	EXIT
}
