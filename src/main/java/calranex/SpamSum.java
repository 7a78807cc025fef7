package calranex;

import java.nio.charset.StandardCharsets;

import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * A SpamSum ssdeep hashing implementation
 */
public class SpamSum {

	private static final long HASH_PRIME = 0x01000193;
	private static final long HASH_INIT = 671226215L;
	private static final char[] B64 =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	/**
	 * 2^32. Values are reduced modulo this to mimic unsigned 32-bit arithmetic.
	 */
	private static final long UINT32 = 1l << 32L;

	private static final int MIN_BLOCKSIZE = 3;
	private static final int SPAMSUM_LENGTH = 64;
	private static final int CHARACTERS = 64;

	/* 
	* a rolling hash, based on the Adler checksum. By using a rolling hash
	* we can perform auto resynchronisation after inserts/deletes
	*/
	private long[] rolling_window;
	private long rolling_h1;
	private long rolling_h2;
	private long rolling_h3;
	private long rolling_n;
	private static final int ROLLING_WINDOW = 7;

	public final String GetHash(String str)
	{
		return GetHash(str.getBytes(StandardCharsets.ISO_8859_1), 0);
	}

	/**
	* @param data      the data to compute the fuzzy hash sum of
	* @return the fuzzy hash of the data
	*/
	public final String GetHash(byte[] data)
	{
		return GetHash(data, 0);
	}

	/**
	* @param in        the data to compute the fuzzy hash sum of
	* @param bsize     force search with block size, 0 means search any size
	* @return the fuzzy hash of the data
	*/
	public final String GetHash(byte[] in, int bsize)
	{
		int length = in.length;
		int blocksize = bsize;
		if (bsize == 0)
		{
			// Search for an option blocksize
			blocksize = MIN_BLOCKSIZE;
			// Picks the smallest size, doubling from 3, where blocksize*64 covers the input. For
			// 1000 bytes: 3, 6, 12, then 24, since 12*64=768 is too small and 24*64=1536 is
			// enough.
			while (blocksize * SPAMSUM_LENGTH < length)
			{
				blocksize = blocksize * 2;
			}
		}

		// TRIES main loop
		char[] sig1;
		char[] sig2;
		while (true)
		{
			// || ssdeep starting values
			long h2 = HASH_INIT;
			long h3 = HASH_INIT;

			sig1 = new char[SPAMSUM_LENGTH];
			sig2 = new char[SPAMSUM_LENGTH];
			int j1 = 0;
			int j2 = 0;
			long h = rollingHashReset();

			// MAIN SEQUENCE
			for (int i = 0; i < length; i++)
			{
				int character = in[i];

				// Operate on unsigned bytes
				character = (character + 256) % 256;

				h = this.rollingHash(character);

				h2 = sumHash(character, h2);
				h3 = sumHash(character, h3);

				// Initial block size
				if (h % blocksize == (blocksize - 1))
				{
					sig1[j1] = B64[(int) (h2 % CHARACTERS)];

					// Buffer index should stay < length.
					if (j1 < SPAMSUM_LENGTH - 1)
					{
						h2 = HASH_INIT;
						j1++;
					}
				}

				// Double block size (sig2)
				if (h % (blocksize * 2) == ((blocksize * 2) - 1))
				{
					sig2[j2] = B64[(int) (h3 % CHARACTERS)];

					// Buffer index should stay < half length.
					if (j2 < SPAMSUM_LENGTH / 2 - 1)
					{
						h3 = HASH_INIT;
						j2++;
					}
				}
			}

			// END SEQUENCE
			// Use sum_hash for last character
			if (h != 0)
			{
				sig1[j1] = B64[(int) (h2 % CHARACTERS)];
				sig2[j2] = B64[(int) (h3 % CHARACTERS)];
			}

			// TRY main loop part 2
			if (bsize != 0 ||
				blocksize <= MIN_BLOCKSIZE ||
				j1 >= SPAMSUM_LENGTH / 2)
			{

				break;
			}
			blocksize = blocksize / 2;
		}

		// Format is "blocksize:sig1:sig2". trim drops the unused '\0' slots at the end of each
		// array.
		return
			blocksize +
			":" + String.valueOf(sig1).trim() +
			":" + String.valueOf(sig2).trim();
	}

	/**
	 * FNV-style step: multiply by the prime, then XOR the byte, both modulo 2^32.
	 */
	private static long sumHash(long c, long h)
	{
		long result = h * HASH_PRIME % UINT32;
		result = (result ^ c) % UINT32;

		return result;
	}

	private long rollingHash(long c)
	{
		// update the rolling hash using a new character c
		this.rolling_h2 -= this.rolling_h1;
		this.rolling_h2 += ROLLING_WINDOW * c;
		this.rolling_h2 = this.rolling_h2 % UINT32;

		this.rolling_h1 += c;
		this.rolling_h1 = this.rolling_h1 % UINT32;
		this.rolling_h1 -= this.rolling_window[(int) this.rolling_n % ROLLING_WINDOW];

		this.rolling_window[(int) (this.rolling_n % ROLLING_WINDOW)] = c;
		this.rolling_n++;

		this.rolling_h3 = this.rolling_h3 << 5 & 0xffffffff;
		this.rolling_h3 = this.rolling_h3 % UINT32;
		this.rolling_h3 ^= c;
		this.rolling_h3 = this.rolling_h3 % UINT32;

		return (this.rolling_h1 + this.rolling_h2 + this.rolling_h3) % UINT32;
	}

	private long rollingHashReset()
	{
		this.rolling_window = new long[ROLLING_WINDOW];
		this.rolling_h1 = 0;
		this.rolling_h2 = 0;
		this.rolling_h3 = 0;
		this.rolling_n = 0;

		return 0;
	}

	/**
	 * Returns 0 to 100. Returns 0 for a missing colon or for block sizes that differ by more than
	 * a factor of two. A non-numeric size makes parseInt throw.
	 */
	public final int match(String sig1, String sig2)
	{
		String[] split1 = sig1.split(":", 2);
		String[] split2 = sig2.split(":", 2);
		if (split1.length != 2 || split2.length != 2)
		{
			// Bad ssdeep signature
			return 0;
		}

		int block_size1 = Integer.parseInt(split1[0]);
		int block_size2 = Integer.parseInt(split2[0]);

		if (block_size1 != block_size2 &&
			block_size1 != block_size2 * 2 &&
			block_size2 != block_size1 * 2)
		{
			// Block sizes are not comparable
			return 0;
		}

		// || The hashes in an entry are formed of two parts. One part is
		// || representative of the hash which has been produced with the
		// || blocksize, the other is produced using a blocksize which is
		// || double the first.
		String s1 = eliminateSequences(split1[1]);
		String s2 = eliminateSequences(split2[1]);

		// -1 keeps an empty second part, as in the hash of empty input.
		String s1_1 = s1.split(":", -1)[0];
		String s2_1 = s2.split(":", -1)[0];
		String s1_2 = ":" + s1.split(":", -1)[1];
		String s2_2 = ":" + s2.split(":", -1)[1];

		// Equal sizes: the better of the same-size pair and the double-size pair is taken.
		if (block_size1 == block_size2)
		{
			return Math.max(
				score(s1_1, s2_1, block_size1),
				score(s1_2, s2_2, block_size1)
			);
		}
		else if (block_size1 == block_size2 * 2)
		{
			return score(s1_1, s2_2, block_size1);
		}
		else /* block_size2 == block_size1 * 2 */
		{
			return score(s1_2, s2_1, block_size2);
		}
	}

	private int score(String s1, String s2, int block_size)
	{
		int len1 = s1.length();
		int len2 = s2.length();
		// Two empty parts would divide by zero below; their score cap is 0 anyway.
		if (len1 > SPAMSUM_LENGTH || len2 > SPAMSUM_LENGTH || len1 + len2 == 0)
		{
			// "The length of the strings being compared is too long."
			return 0;
		}

		int score = LevenshteinDistance.getDefaultInstance().apply(s1, s2);

		// Scales distance by total length. Distance 8 with lengths 20 and 20 gives 8*64/40=12,
		// then 100*12/64=18, so the score is 82.
		score = (score * SPAMSUM_LENGTH) / (len1 + len2);
		score = 100 * score / SPAMSUM_LENGTH;
		if (score >= 100)
		{
			// Strings are too different
			return 0;
		}
		score = 100 - score;

		// Caps scores for small blocks. Blocksize 3 with a shorter length of 10 caps at 10.
		// Blocksize 48 gives 16*10=160, which never caps.
		int score_cap = block_size / MIN_BLOCKSIZE * Math.min(len1, len2);
		if (score > score_cap)
		{
			// "Match is too high for the block sizes."
			score = score_cap;
		}

		return score;
	}

	/**
	 * Drops each character equal to the three before it and shifts later ones left. The result is
	 * cut after the last character kept. Strings shorter than four characters are unchanged.
	 */
	private String eliminateSequences(String str)
	{
		char str_array[] = str.toCharArray();
		char ret[] = str.toCharArray();

		int len = ret.length;

		int j = 3;
		for (int i = 3; i < len; i++)
		{
			if (str_array[i] != str_array[i - 1] ||
				str_array[i] != str_array[i - 2] ||
				str_array[i] != str_array[i - 3])
			{
				ret[j++] = str_array[i];
			}
		}

		return new String(ret, 0, Math.min(j, len));
	}

}
