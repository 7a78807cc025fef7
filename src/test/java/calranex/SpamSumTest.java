package calranex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class SpamSumTest
{
	private static String Text(int lines)
	{
		return IntStream.range(0, lines).mapToObj(i -> "line " + i + " of the text").collect(Collectors.joining("\n"));
	}

	@Test
	void HashesAndMatchesTwoVersionsOfOneText()
	{
		SpamSum spamSum = new SpamSum();
		String text = Text(200);
		String hash = spamSum.GetHash(text);

		assertTrue(hash.matches("24:[A-Za-z0-9+/]+:[A-Za-z0-9+/]+"), hash);
		assertTrue(spamSum.match(hash, spamSum.GetHash(text.replace("line 99 ", "line ninety-nine "))) > 90);
		// block sizes 24 and 48: the first part of one is matched with the second of the other
		assertTrue(spamSum.match(hash, spamSum.GetHash(Text(300))) > 50);
		// runs of more than three equal characters count as three
		assertEquals(100, spamSum.match("48:ABCDEFGH:XYZZZZZZZW", "48:QRSTUVWX:XYZZZW"));
		// the hash of empty input, 3::, has two empty parts
		assertEquals(1, spamSum.match(spamSum.GetHash(""), spamSum.GetHash("")));
	}

	@Test
	void UncomparableHashesScoreZero()
	{
		SpamSum spamSum = new SpamSum();
		String hash = spamSum.GetHash(Text(200));

		assertEquals(0, spamSum.match(hash, spamSum.GetHash(Text(2000))));
		assertEquals(0, spamSum.match(hash, "nocolon"));
	}
}
