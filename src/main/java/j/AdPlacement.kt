package j

typealias AdPlacement = state.AdPlacement
