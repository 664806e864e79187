// Stand-in for an InMobi type that DispatchTask uses.
package com.inmobi.commons.core.configs

class AdConfig
