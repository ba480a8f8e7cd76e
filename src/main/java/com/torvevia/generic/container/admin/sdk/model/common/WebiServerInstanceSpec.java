package com.torvevia.generic.container.admin.sdk.model.common;

/**
 * 
 * A WebiServerInstanceSpec object defines parameters to use to deploy a "Web_IntelligenceReportService" server instance.
 * <p>
 * <hr><b>NOT PART OF THE SUPPORTED PUBLIC API</b><hr>
 */
public class WebiServerInstanceSpec
	extends ServerInstanceBaseSpec {

	public WebiServerInstanceSpec() {
		super(WEBI_SERVER_TYPE);
		// Default container name; callers can still replace it with setContainerName.
		setContainerName("Web_IntelligenceReportServiceContainer"); //default container.
	}
}
