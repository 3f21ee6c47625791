package com.dorvetor.qyty.data

/** One game of a bracket tie. */
class BracketGame
