// Stand-in for a Vungle type that DispatchTask uses.
package com.vungle.ads.internal.downloader

class DownloadRequest
