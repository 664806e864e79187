// Stand-in for o3.d_2, an object of unknown origin that ObjectAdapter's Int constructor creates.
package o3

class d_2(@JvmField val a: Int)
