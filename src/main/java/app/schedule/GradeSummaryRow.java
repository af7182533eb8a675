/*
 * Mutable holder for one grade-summary line's six strings, each null until set;
 * GradeSummaryAdapter reads the fields directly and shows null as empty text.
 */
package app.schedule;

public class GradeSummaryRow {
	String title;
	String score;
	String weight;
	String points;
	String average;
	String maximum;


	public void setMaximum(String maximum) {
		this.maximum = maximum;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setScore(String score) {
		this.score = score;
	}


	public void setAverage(String average) {
		this.average = average;
	}

}
