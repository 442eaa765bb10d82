/*
 * Error interface for fail callbacks, carrying a numeric errCode.
 */
package uts.sdk.modules.sanforAtrust

import io.dcloud.uniapp.IUniError

interface MyApiFail : IUniError {
	override var errCode: Number;
    
}
