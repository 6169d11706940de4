package unnamed;

/**
 * A 9x9 row-major grid: values is the player's grid (0 = empty), solution the full answer, fixed
 * marks the given cells.
 */
public final class Board {
	public byte[][] values;
	public byte[][] solution;
	public boolean[][] fixed;
	public byte filledCount = 0;
	public String puzzle;
	
	public Board(String str)
	{
		this.puzzle = str;
		this.values = new byte[9][9];
		this.solution = new byte[9][9];
		this.fixed = new boolean[9][9];

		int i=0,j=0;

		// Pre-filled cells are encoded in the puzzle string as (digit + 10).
		// Decode: subtract the offset to recover the digit and mark as fixed.
		
		for (i = 0; i < 9; i++) {
			for (j = 0; j < 9; j++) {
				// Each character minus '0' is 11..19 for a given digit (digit + 10) and the plain
				// solution digit otherwise, so the puzzle string carries the whole solution;
				// non-given cells start empty.
				this.values[i][j] = (byte) (str.charAt(i * 9 + j) - '0');
				if (this.values[i][j] > 10) {
					this.fixed[i][j] = true;
					this.values[i][j] -= 10;
					this.solution[i][j] = this.values[i][j];
					// Here filledCount counts only the given cells.
					this.filledCount++;
				}
				else {
					this.solution[i][j] = this.values[i][j];
					this.values[i][j] = 0;
					this.fixed[i][j] = false;
				}
			}
		}
	}
	
	/**
	 * Creates a Board from a saved state. The puzzle string encodes fixed cells
	 * as (digit + 10), and the state string holds the player's current entries.
	 */
	public Board(String puzzledef, String state)
	{
		this.puzzle = puzzledef;
		this.values = new byte[9][9];
		int i,j;
		byte state_value;
		this.solution = new byte[9][9];
		this.fixed = new boolean[9][9];
		for (i = 0; i < 9; i++) {
			for (j = 0; j < 9; j ++) {
				// state holds every current value including the givens, so filledCount counts all
				// non-zero cells.
				this.values[i][j] = (byte) (state.charAt(i * 9 + j) - '0');
				state_value = (byte) (puzzledef.charAt(i * 9 + j) - '0');
				if (this.values[i][j] > 0)
					this.filledCount++;
				if (state_value > 10) {
					this.fixed[i][j] = true;
					this.solution[i][j] = (byte) (state_value - 10);
				}
				else {
					this.fixed[i][j] = false;
					this.solution[i][j] = state_value;
				}
			}
		}
		
	}
	
	/** Parses a plain 81-character puzzle string (digits encoded with +10 offset). Returns null if invalid. */
	public final static Board fromString(String str) {
		// str must be non-null; any length other than 81 yields null.
		if (str.length() != 81) {
			return null;
		}
		return new Board(str);
	}
	
	/** Reconstructs a Board from puzzle definition and player state strings. Returns null if lengths are invalid. */
	public final static Board fromPuzzleAndState(String puzzledef, String state) {
		if (puzzledef.length() != 81 || state.length() != 81) {
			return null;
		}
		return new Board(puzzledef, state);
	}

	/** Returns true if the cell at (row, col) is a pre-filled puzzle cell that cannot be edited. */
	public final boolean isFixed(int row, int col) {
		return this.fixed[row][col];
	}
	
	/** Returns the player's current entry at (row, col). */
	public final byte getValue(byte row, byte col) {
		return this.values[row][col];
	}
	
	/** Returns the correct solution digit at (row, col). */
	public final byte getSolution(byte row, byte col) {
		return this.solution[row][col];
	}
	
	/**
	 * Sets the value at (row, col) and updates the filledCount for non-fixed cells.
	 * Setting to 0 clears the cell; the filledCount is decremented when going from non-zero to 0.
	 */
	public final void setValue(byte row, byte col, byte val) {
		byte old_value = this.values[row][col];
		// The value is written even for a fixed cell; only the count is guarded.
		this.values[row][col] = val;
		if (!this.fixed[row][col]) {
			if (val > 0 && old_value == 0) {
				this.filledCount++;
			}
			else if (val == 0 && old_value > 0) {
				this.filledCount--;
			}
		}
	}
	
	/** Returns true if all cells are filled and every row, column, and 3x3 block is valid. */
	public final boolean isSolved() {
		int i;
		// Once all 81 cells are filled, duplicates are the only thing checked.
		if (this.filledCount < 81) return false;
		
		for (i = 0; i < 9; i++) {
			if (!(isColumnValid((byte) i))) return false;
			if (!(isRowValid((byte) i))) return false;
			// i/3 and i%3 walk the 9 blocks; for example, i=5 is block row 1, block column 2.
			if (!(isBlockValid((byte) (i/3), (byte) (i%3)))) return false;
		}
		
		return true;
	}
	
	/** Checks whether a column contains no duplicate values. */
	public final boolean isColumnValid(byte column_index) {
		byte i,j;
		byte current_value;
		// Pairwise compare. An empty cell (0) equals another empty cell, so two blanks make a
		// column invalid.
		for (i = 0; i < 8; i++) {
			current_value = values[i][column_index];
			for (j = (byte) (i+1); j < 9; j++) {
				if (current_value == values[j][column_index]) {
					return false;
				}
			}
		}
		return true;
	}

	/** Checks whether a row contains no duplicate values. */
	public final boolean isRowValid(byte row_index) {
		byte i,j;
		byte current_value;
		for (i = 0; i < 8; i++) {
			current_value = values[row_index][i];
			for (j = (byte) (i+1); j < 9; j++) {
				if (current_value == values[row_index][j]) {
					return false;
				}
			}
		}
		return true;
	}

	/** Checks whether a 3x3 block contains no duplicate values. */
	public final boolean isBlockValid(byte block_row, byte block_col) {
		byte i,j;
		byte current_value;
		for (i = 0; i < 8; i++) {
			// Cell i of the block sits at row offset i/3 and column offset i%3; i=5 maps to (1, 2)
			// inside the block.
			current_value = values[block_row*3+i/3][block_col*3+(i%3)];
			for (j = (byte) (i+1); j < 9; j++) {
				if (current_value == values[block_row*3+j/3][block_col*3+(j%3)]) {
					return false;
				}
			}
		}
		return true;
	}
	
	/** Serializes the current board state to an 81-character digit string for persistence. */
	public final String serialize() {
		byte i,j;
		char[] serialized = new char[81];
		for (i = 0; i < 9; i++) {
			for (j = 0; j < 9; j++) {
				// Only values are stored; fixed flags and the solution come back from the puzzle
				// string on reload. A 7 becomes '7'.
				serialized[i*9+j] = (char) ('0'+values[i][j]);
			}
		}
		
		return new String(serialized);
	}

	
	/** Clears all player-entered values, keeping only the fixed puzzle digits. */
	public final void clearEntries() {
		byte i,j;

		for (i = 0; i < 9; i++) {
			for (j = 0; j < 9; j++) {
				if (!this.fixed[i][j]) {
					this.setValue(i, j, (byte) 0);
				}
			}
		}
	}

}
