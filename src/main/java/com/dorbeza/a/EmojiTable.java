/*
 * Holds an ordered list of Emoji values, built once when the class is initialized from literal
 * code points through the two Emoji factories. Values that fit in one char use fromChar with a
 * cast. The rest use fromCodePoint, which makes a surrogate pair for them. Emoji compares by text,
 * so two entries built from the same value would be equal.
 */
package com.dorbeza.a;

import static com.dorbeza.a.Emoji.fromChar;
import static com.dorbeza.a.Emoji.fromCodePoint;

/**
 * Only static state: the class declares no instance members, and its table is read through the
 * field below. The array keeps the entry order written here, since nothing sorts or removes
 * duplicates from it.
 */
public class EmojiTable {
	/**
	 * The final modifier fixes only the array reference, so code that sees this public field can
	 * still overwrite slots, and every reader sees the change. Each (char) cast keeps its value
	 * only because that value is at most 0xFFFF, as with 0x263a. Casting a larger value such as
	 * 0x1f604 would keep just its low 16 bits, 0xf604, so those values stay with fromCodePoint.
	 * That factory also accepts small values through the single-char branch of codePointToString
	 * and gives the same text.
	 */
	public static final Emoji[] emojis = { fromCodePoint( 0x1f604 ), fromCodePoint( 0x1f603 ), fromCodePoint( 0x1f600 ), //
			fromCodePoint( 0x1f60a ), fromChar( (char) 0x263a ), fromCodePoint( 0x1f609 ), //
			fromCodePoint( 0x1f60d ), fromCodePoint( 0x1f618 ), fromCodePoint( 0x1f61a ), //
			fromCodePoint( 0x1f617 ), fromCodePoint( 0x1f619 ), fromCodePoint( 0x1f61c ), //
			fromCodePoint( 0x1f61d ), fromCodePoint( 0x1f61b ), fromCodePoint( 0x1f633 ), //
			fromCodePoint( 0x1f601 ), fromCodePoint( 0x1f614 ), fromCodePoint( 0x1f60c ), //
			fromCodePoint( 0x1f612 ), fromCodePoint( 0x1f61e ), fromCodePoint( 0x1f623 ), //
			fromCodePoint( 0x1f622 ), fromCodePoint( 0x1f602 ), fromCodePoint( 0x1f62d ), //
			fromCodePoint( 0x1f62a ), fromCodePoint( 0x1f625 ), fromCodePoint( 0x1f630 ), //
			fromCodePoint( 0x1f605 ), fromCodePoint( 0x1f613 ), fromCodePoint( 0x1f629 ), //
			fromCodePoint( 0x1f62b ), fromCodePoint( 0x1f628 ), fromCodePoint( 0x1f631 ), //
			fromCodePoint( 0x1f620 ), fromCodePoint( 0x1f621 ), fromCodePoint( 0x1f624 ), //
			fromCodePoint( 0x1f616 ), fromCodePoint( 0x1f606 ), fromCodePoint( 0x1f60b ), //
			fromCodePoint( 0x1f637 ), fromCodePoint( 0x1f60e ), fromCodePoint( 0x1f634 ), //
			fromCodePoint( 0x1f635 ), fromCodePoint( 0x1f632 ), fromCodePoint( 0x1f61f ), //
			fromCodePoint( 0x1f626 ), fromCodePoint( 0x1f627 ), fromCodePoint( 0x1f608 ), //
			fromCodePoint( 0x1f47f ), fromCodePoint( 0x1f62e ), fromCodePoint( 0x1f62c ), //
			fromCodePoint( 0x1f610 ), fromCodePoint( 0x1f615 ), fromCodePoint( 0x1f62f ), //
			fromCodePoint( 0x1f636 ), fromCodePoint( 0x1f607 ), fromCodePoint( 0x1f60f ), //
			fromCodePoint( 0x1f611 ), fromCodePoint( 0x1f472 ), fromCodePoint( 0x1f473 ), //
			fromCodePoint( 0x1f46e ), fromCodePoint( 0x1f477 ), fromCodePoint( 0x1f482 ), //
			fromCodePoint( 0x1f476 ), fromCodePoint( 0x1f466 ), fromCodePoint( 0x1f467 ), //
			fromCodePoint( 0x1f468 ), fromCodePoint( 0x1f469 ), fromCodePoint( 0x1f474 ), //
			fromCodePoint( 0x1f475 ), fromCodePoint( 0x1f471 ), fromCodePoint( 0x1f47c ), //
			fromCodePoint( 0x1f478 ), fromCodePoint( 0x1f63a ), fromCodePoint( 0x1f638 ), //
			fromCodePoint( 0x1f63b ), fromCodePoint( 0x1f63d ), fromCodePoint( 0x1f63c ), //
			fromCodePoint( 0x1f640 ), fromCodePoint( 0x1f63f ), fromCodePoint( 0x1f639 ), //
			fromCodePoint( 0x1f63e ), fromCodePoint( 0x1f479 ), fromCodePoint( 0x1f47a ), //
			fromCodePoint( 0x1f648 ), fromCodePoint( 0x1f649 ), fromCodePoint( 0x1f64a ), //
			fromCodePoint( 0x1f480 ), fromCodePoint( 0x1f47d ), fromCodePoint( 0x1f4a9 ), //
			fromCodePoint( 0x1f525 ), fromChar( (char) 0x2728 ), fromCodePoint( 0x1f31f ), //
			fromCodePoint( 0x1f4ab ), fromCodePoint( 0x1f4a5 ), fromCodePoint( 0x1f4a2 ), //
			fromCodePoint( 0x1f4a6 ), fromCodePoint( 0x1f4a7 ), fromCodePoint( 0x1f4a4 ), //
			fromCodePoint( 0x1f4a8 ), fromCodePoint( 0x1f442 ), fromCodePoint( 0x1f440 ), //
			fromCodePoint( 0x1f443 ), fromCodePoint( 0x1f445 ), fromCodePoint( 0x1f444 ), //
			fromCodePoint( 0x1f44d ), fromCodePoint( 0x1f44e ), fromCodePoint( 0x1f44c ), //
			fromCodePoint( 0x1f44a ), fromChar( (char) 0x270a ), fromChar( (char) 0x270c ), //
			fromCodePoint( 0x1f44b ), fromChar( (char) 0x270b ), fromCodePoint( 0x1f450 ), //
			fromCodePoint( 0x1f446 ), fromCodePoint( 0x1f447 ), fromCodePoint( 0x1f449 ), //
			fromCodePoint( 0x1f448 ), fromCodePoint( 0x1f64c ), fromCodePoint( 0x1f64f ), //
			fromChar( (char) 0x261d ), fromCodePoint( 0x1f44f ), fromCodePoint( 0x1f4aa ), //
			fromCodePoint( 0x1f6b6 ), fromCodePoint( 0x1f3c3 ), fromCodePoint( 0x1f483 ), //
			fromCodePoint( 0x1f46b ), fromCodePoint( 0x1f46a ), fromCodePoint( 0x1f46c ), //
			fromCodePoint( 0x1f46d ), fromCodePoint( 0x1f48f ), fromCodePoint( 0x1f491 ), //
			fromCodePoint( 0x1f46f ), fromCodePoint( 0x1f646 ), fromCodePoint( 0x1f645 ), //
			fromCodePoint( 0x1f481 ), fromCodePoint( 0x1f64b ), fromCodePoint( 0x1f486 ), //
			fromCodePoint( 0x1f487 ), fromCodePoint( 0x1f485 ), fromCodePoint( 0x1f470 ), //
			fromCodePoint( 0x1f64e ), fromCodePoint( 0x1f64d ), fromCodePoint( 0x1f647 ), //
			fromCodePoint( 0x1f3a9 ), fromCodePoint( 0x1f451 ), fromCodePoint( 0x1f452 ), //
			fromCodePoint( 0x1f45f ), fromCodePoint( 0x1f45e ), fromCodePoint( 0x1f461 ), //
			fromCodePoint( 0x1f460 ), fromCodePoint( 0x1f462 ), fromCodePoint( 0x1f455 ), //
			fromCodePoint( 0x1f454 ), fromCodePoint( 0x1f45a ), fromCodePoint( 0x1f457 ), //
			fromCodePoint( 0x1f3bd ), fromCodePoint( 0x1f456 ), fromCodePoint( 0x1f458 ), //
			fromCodePoint( 0x1f459 ), fromCodePoint( 0x1f4bc ), fromCodePoint( 0x1f45c ), //
			fromCodePoint( 0x1f45d ), fromCodePoint( 0x1f45b ), fromCodePoint( 0x1f453 ), //
			fromCodePoint( 0x1f380 ), fromCodePoint( 0x1f302 ), fromCodePoint( 0x1f484 ), //
			fromCodePoint( 0x1f49b ), fromCodePoint( 0x1f499 ), fromCodePoint( 0x1f49c ), //
			fromCodePoint( 0x1f49a ), fromChar( (char) 0x2764 ), fromCodePoint( 0x1f494 ), //
			fromCodePoint( 0x1f497 ), fromCodePoint( 0x1f493 ), fromCodePoint( 0x1f495 ), //
			fromCodePoint( 0x1f496 ), fromCodePoint( 0x1f49e ), fromCodePoint( 0x1f498 ), //
			fromCodePoint( 0x1f48c ), fromCodePoint( 0x1f48b ), fromCodePoint( 0x1f48d ), //
			fromCodePoint( 0x1f48e ), fromCodePoint( 0x1f464 ), fromCodePoint( 0x1f465 ), //
			fromCodePoint( 0x1f4ac ), fromCodePoint( 0x1f463 ), fromCodePoint( 0x1f4ad ) };
}
