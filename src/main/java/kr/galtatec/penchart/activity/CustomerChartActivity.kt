package kr.galtatec.penchart.activity

private const val EXTRA_CUSTOMER = "extra_customer"
/**
 * Request code for the chart sample upload result.
 */
private const val REQUEST_CHART_SAMPLE_UPLOAD = 101
